package com.renvavik.publisher.app

import com.renvavik.componentbase.service.IPublisherService

/**
 * The publisher module's service, put on the shared ServiceFactory at start-up.
 */
class PublisherService private constructor() : IPublisherService {
    companion object {
        private val instance = PublisherService()

        @JvmStatic
        fun getInstance(): PublisherService = instance
    }
}
