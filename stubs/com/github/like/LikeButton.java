// Replacement of the LikeButton library (com.github.like): a heart that toggles its liked state on
// a tap and tells its OnLikeListener; the state shows as the view being selected.
package com.github.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LikeButton extends FrameLayout implements View.OnClickListener {

    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, this stub reads none of the like attributes in attrs and sets up no
     * heart icon or animation.
     */
    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        setLiked(!liked);
        if (likeListener == null) {
            return;
        }
        if (liked) {
            likeListener.liked(this);
        } else {
            likeListener.unLiked(this);
        }
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        setSelected(liked);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }
}
