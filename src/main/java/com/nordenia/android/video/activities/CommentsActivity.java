/*
 * Shows the comments stored for one video in the Firebase database and lets a logged-in user post
 * new ones. onCreate reads the video id from the intent, builds the database reference and sets up
 * the toolbar, list and input. It then makes a one-off read whose only job is to decide whether to
 * show the empty state before it attaches a child listener. That child listener adds each comment,
 * existing ones included, to the adapter, and onDestroy removes it.
 */
package com.nordenia.android.video.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.R;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.models.Comment;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivity {

  @BindView(R.id.a_comment_rv)
  RecyclerView mRecyclerView;
  @BindView(R.id.a_comment_no_results)
  GlobalTextView mNoResultsView;
  @BindView(R.id.p_ac_input)
  GlobalEditText mCommentInput;
  @BindView(R.id.p_ac_send)
  GlobalTextView mSendBtn;

  private Context context;
  private ComponentAdapter adapter;
  private String videoId;
  /**
   * Empty at start; it is handed to the adapter, which is then filled through addItem.
   */
  private List<ContentComponent> comments = new ArrayList<>();
  private DatabaseReference commentsRef;
  /**
   * Assigned only once the one-off read returns.
   */
  private ChildEventListener listener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comments);
    ButterKnife.bind(this);

    context = this;
    videoId = getIntent().getStringExtra("videoId");

    // When the videoId extra is missing, string concatenation yields the path comments/null rather
    // than failing.
    commentsRef = FirebaseHelper.getDefaultDatabase().getReference("comments/" + videoId);

    setupViews();
    subscribeComments();
  }

  @Override
  protected void onDestroy() {
    // listener stays null until the first value callback arrives, so an activity closed before
    // then skips this call, and that callback attaches none.
    if (listener != null) {
      commentsRef.removeEventListener(listener);
    }
    super.onDestroy();
  }

  private void setupViews() {
    Toolbar toolbar = findViewById(R.id.a_comment_toolbar);
    setSupportActionBar(toolbar);
    View backBtn = toolbar.findViewById(R.id.p_toolbar_center_back);
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    GlobalTextView tvTitle = toolbar.findViewById(R.id.p_toolbar_center_title);
    tvTitle.setText(getString(R.string.comments));

    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_16dp_transparent_bg));
    mRecyclerView.addItemDecoration(dividerItemDecoration);

    mCommentInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, and the button shows
        // only while the input has text.
        if (s.length() > 0) {
          mSendBtn.setVisibility(View.VISIBLE);
        } else {
          mSendBtn.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    mSendBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Guests get a toast and the registration screen; nothing is posted and the typed text
        // stays.
        if (AppUtils.isGuestUser()) {
          AppUtils.showToast(context, context.getString(R.string.login_message_comment));
          DeepLinkRouter.openRegistration(context, false);
        } else {
          FirebaseHelper.postComment(context, mCommentInput.getText().toString(), videoId);
          // The list is not updated here; any new comment reaches it only through the child
          // listener.
          mCommentInput.setText("");
        }
      }
    });

    String profileImgUrl = PreferenceStore.getUserImage(context);
    // When no image URL is stored, the profile view keeps whatever the layout gives it.
    if (!TextUtils.isEmpty(profileImgUrl)) {
      SimpleDraweeView profileImg = findViewById(R.id.p_ac_img);
      profileImg.setImageURI(Uri.parse(profileImgUrl));
    }

    adapter = new ComponentAdapter(comments, context);
    mRecyclerView.setAdapter(adapter);
  }

  private void subscribeComments() {
    commentsRef.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        // The read can finish after the user leaves; this skips view updates and listener setup
        // for a destroyed activity.
        if (isDestroyed()) return;
        // Only the empty case changes visibility; when comments exist, their rows come later from
        // onChildAdded.
        if (!snapshot.exists()) { // no results
          mRecyclerView.setVisibility(View.GONE);
          mNoResultsView.setVisibility(View.VISIBLE);
        }
        // Attached in both cases, so the first comment posted while the screen is open still
        // appears.
        listenForNewComments();
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
  }

  private void listenForNewComments() {
    listener = new ChildEventListener() {
      @Override
      public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // Swaps the empty state for the list on the first comment received; later comments find
        // the list visible and skip this.
        if(mRecyclerView.getVisibility() != View.VISIBLE) {
          mRecyclerView.setVisibility(View.VISIBLE);
          mNoResultsView.setVisibility(View.GONE);
        }
        // Each child becomes a Comment appended at the end; edits, moves and removals leave the
        // list unchanged.
        Comment comment = dataSnapshot.getValue(Comment.class);
        adapter.addItem(ContentComponent.newCommentInstance(comment));
      }

      @Override
      public void onChildChanged(DataSnapshot dataSnapshot, String s) {

      }

      @Override
      public void onChildMoved(DataSnapshot dataSnapshot, String s) {

      }

      @Override
      public void onChildRemoved(DataSnapshot dataSnapshot) {

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    };
    // Firebase replays each existing child to onChildAdded right after this, so the list fills
    // from this listener alone.
    commentsRef.addChildEventListener(listener);
  }
}
