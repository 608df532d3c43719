package ru.fenroria.news.lib.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.fenroria.news.lib.profile.R;

/**
 * The view binding of layout/fragment_tab_comment_profile.xml, written by hand in the form the view-binding
 * generator gives (the build runs no generator).
 */
public final class FragmentTabCommentProfileBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView listComment;

  private FragmentTabCommentProfileBinding(@NonNull View rootView, @NonNull RecyclerView listComment) {
    this.rootView = rootView;
    this.listComment = listComment;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabCommentProfileBinding bind(@NonNull View rootView) {
    return new FragmentTabCommentProfileBinding(rootView, rootView.findViewById(R.id.listComment));
  }
}
