/*
 * Callbacks for praise, comment, delete and top-background clicks in a moment item.
 */
package com.renvavik.bmw.widget.moment;

public interface OnPraiseOrCommentClickListener {
    void onPraiseClick();

    void onCommentClick();

    void onDeleteItem(String momentId);

    void onClickFriendCircleTopBg();

}
