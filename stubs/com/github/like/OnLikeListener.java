// Replacement of the LikeButton library (com.github.like): the listener of a like toggle.
package com.github.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
