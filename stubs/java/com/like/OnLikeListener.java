package com.like;

/**
 * Stand-in for the LikeButton library's listener (not served here).
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
