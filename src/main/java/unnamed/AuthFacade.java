package unnamed;

import io.reactivex.Single;
import retrofit2.HttpException;
import ru.fenroria.news.lib.authorization.data.response.AuthResponse;

/**
 * The signed-in user: the access data kept in the preferences from the sign-in until logout. Java, so that callers
 * may read isAuthorized both as a call and as a property.
 */
public class AuthFacade {

    private final AuthRepository authRepository;
    private final AuthApi authApi;
    private final RequestFacade requestFacade;
    private final PreferencesFacade preferences;

    public AuthFacade(AuthRepository authRepository, AuthApi authApi, RequestFacade requestFacade,
                      PreferencesFacade preferences) {
        this.authRepository = authRepository;
        this.authApi = authApi;
        this.requestFacade = requestFacade;
        this.preferences = preferences;
    }

    public boolean isAuthorized() {
        return !preferences.getToken().isEmpty();
    }

    /**
     * Whether a user is signed in, as the feedback report states it.
     */
    public boolean getAuthData() {
        return isAuthorized();
    }

    public AccessData getAccessData() {
        return new AccessData(preferences.getProfileId(), preferences.getToken());
    }

    /**
     * Signs in and keeps the user's access data; an answer without a token gives false.
     */
    public Single<Boolean> logIn(AuthParams authParams) {
        return authRepository.login(authParams).map(this::keep);
    }

    private boolean keep(AuthResponse response) {
        String token = response.getToken();
        if (token == null || token.isEmpty()) return false;
        preferences.saveAuthData(response.getUserId() == null ? "" : response.getUserId(), token);
        return true;
    }

    /**
     * Checks the kept token with the server: true while it is accepted. A token the server rejects (401) is
     * dropped and gives false; other failures stay failures.
     */
    public Single<Boolean> authorize() {
        if (!isAuthorized()) return Single.just(false);
        return requestFacade.request(new GetUserAccountRequest(preferences.getToken()))
                .flatMap(request -> authApi.getUserAccount(request.toString(), request.headers()))
                .map(account -> true)
                .onErrorResumeNext(error -> {
                    if (error instanceof HttpException && ((HttpException) error).code() == 401) {
                        preferences.saveAuthData("", "");
                        return Single.just(false);
                    }
                    return Single.error(error);
                });
    }

    /**
     * Drops the kept access data; the server keeps no sign-in state to end.
     */
    public Single<Boolean> logout() {
        return Single.fromCallable(() -> {
            preferences.saveAuthData("", "");
            return true;
        });
    }
}
