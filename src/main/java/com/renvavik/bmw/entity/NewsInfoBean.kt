package com.renvavik.bmw.entity

/**
 * Marker row: the info block below an article's content.
 */
class NewsInfoBean
