/*
 * Fills NewStoriesActivity's story-loading and link-resolving fields from two providers. The
 * static create factory builds the injector, injectMembers takes one value from each provider for
 * each call, and the two static setters write the package-visible fields directly, so they can
 * also be used on their own.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity.swipeback.storyviewer.screen;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.GetStoriesInteractor;
import unnamed.LinkResolver;

public final class NewStoriesActivity_MembersInjector implements MembersInjector<NewStoriesActivity> {
  private final Provider<GetStoriesInteractor> getStoriesInteractorProvider;

  private final Provider<LinkResolver> resolveLinkInteractorProvider;

  public NewStoriesActivity_MembersInjector(Provider<GetStoriesInteractor> getStoriesInteractor, Provider<LinkResolver> resolveLinkInteractor) {
    this.getStoriesInteractorProvider = getStoriesInteractor;
    this.resolveLinkInteractorProvider = resolveLinkInteractor;
  }

  @Override
  public void injectMembers(NewStoriesActivity instance) {
    // The stories interactor is set before the link resolver; each assignment only writes its own
    // field.
    injectGetStoriesInteractor(instance, getStoriesInteractorProvider.get());
    injectResolveLinkInteractor(instance, resolveLinkInteractorProvider.get());
  }

  /**
   * Same as calling the constructor; the arguments are kept in the same order, stories first, then
   * link resolver.
   */
  public static MembersInjector<NewStoriesActivity> create(
      Provider<GetStoriesInteractor> getStoriesInteractor,
      Provider<LinkResolver> resolveLinkInteractor) {
    return new NewStoriesActivity_MembersInjector(getStoriesInteractor, resolveLinkInteractor);
  }

  public static void injectGetStoriesInteractor(NewStoriesActivity instance,
      GetStoriesInteractor getStoriesInteractor) {
    instance.getStoriesInteractor = getStoriesInteractor;
  }

  public static void injectResolveLinkInteractor(NewStoriesActivity instance,
      LinkResolver resolveLinkInteractor) {
    instance.resolveLinkInteractor = resolveLinkInteractor;
  }
}
