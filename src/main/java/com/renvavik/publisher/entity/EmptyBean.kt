/*
 * Stateless marker type with no fields or behaviour.
 */
package com.renvavik.publisher.entity

class EmptyBean
