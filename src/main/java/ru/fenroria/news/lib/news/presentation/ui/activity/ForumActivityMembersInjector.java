/*
 * Assigns ForumActivity's networkManager from a provider; each injectMembers call takes a fresh
 * get() from that provider.
 */
package ru.fenroria.news.lib.news.presentation.ui.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.NetworkManager;

public final class ForumActivityMembersInjector implements MembersInjector<ForumActivity> {
  private final Provider<NetworkManager> networkManagerProvider;

  public ForumActivityMembersInjector(Provider<NetworkManager> networkManagerProvider) {
    this.networkManagerProvider = networkManagerProvider;
  }

  @Override
  public void injectMembers(ForumActivity instance) {
    injectNetworkManager(instance, networkManagerProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class must stay in ForumActivity's package.
   */
  public static void injectNetworkManager(ForumActivity instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
