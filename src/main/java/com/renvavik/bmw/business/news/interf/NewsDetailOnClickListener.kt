package com.renvavik.bmw.business.news.interf

import com.renvavik.bmw.entity.NewsCommentBean

interface NewsDetailOnClickListener {
    fun onFollow(isFollow: Boolean)
    fun favorite(isFavorite: Boolean)
    fun onClickComent(comment: NewsCommentBean)
}
