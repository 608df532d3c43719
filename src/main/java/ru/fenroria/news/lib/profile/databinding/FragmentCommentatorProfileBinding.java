package ru.fenroria.news.lib.profile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.fenroria.news.lib.core.ui.widget.EmptyStateView;
import ru.fenroria.news.lib.profile.R;

/**
 * The view binding of layout/fragment_commentator_profile.xml, written by hand in the form the view-binding
 * generator gives (the build runs no generator).
 */
public final class FragmentCommentatorProfileBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppBarLayout appBarContent;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView sexText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView registerTitle;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final View registerDivider;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final EmptyStateView emptyStateView;

  private FragmentCommentatorProfileBinding(@NonNull View rootView) {
    this.rootView = rootView;
    swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
    appBarContent = rootView.findViewById(R.id.appBarContent);
    avatar = rootView.findViewById(R.id.avatar);
    name = rootView.findViewById(R.id.name);
    email = rootView.findViewById(R.id.email);
    sexText = rootView.findViewById(R.id.sexText);
    ageText = rootView.findViewById(R.id.ageText);
    registerTitle = rootView.findViewById(R.id.registerTitle);
    registerText = rootView.findViewById(R.id.registerText);
    registerDivider = rootView.findViewById(R.id.registerDivider);
    aboutTitle = rootView.findViewById(R.id.aboutTitle);
    aboutText = rootView.findViewById(R.id.aboutText);
    tabs = rootView.findViewById(R.id.tabs);
    pager = rootView.findViewById(R.id.pager);
    emptyStateView = rootView.findViewById(R.id.emptyStateView);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentatorProfileBinding bind(@NonNull View rootView) {
    return new FragmentCommentatorProfileBinding(rootView);
  }
}
