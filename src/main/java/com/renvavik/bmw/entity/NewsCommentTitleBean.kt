package com.renvavik.bmw.entity

/**
 * Marker row: the "comments" title above an article's comments.
 */
class NewsCommentTitleBean
