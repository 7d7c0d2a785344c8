package com.renvavik.bmw.business.home.entity

/**
 * Placeholder row of the convenience list; it carries no data.
 */
class EmptyBean
