/*
 * Implements IPublisherService with an empty body, since the interface declares no members.
 */
package com.renvavik.componentbase.empty_service

import com.renvavik.componentbase.service.IPublisherService

class EmptyPublisherService: IPublisherService {

}
