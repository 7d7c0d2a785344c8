/*
 * A service interface with no members; EmptyPublisherService implements it with nothing added.
 */
package com.renvavik.componentbase.service

interface IPublisherService {
}
