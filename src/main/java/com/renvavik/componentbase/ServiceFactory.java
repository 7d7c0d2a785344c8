package com.renvavik.componentbase;

import com.renvavik.componentbase.empty_service.EmptyPublisherService;
import com.renvavik.componentbase.service.IPublisherService;

/**
 * Where modules put the services they offer to other modules, at start-up (LoginApp,
 * PublisherApp). Until a module has put its service, an empty one stands in where there is one.
 */
public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private IPublisherService publisherService = new EmptyPublisherService();
    /**
     * The login module's service; null until LoginApp has put it.
     */
    private Object accountService;

    private ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public IPublisherService getPublisherService() {
        return publisherService;
    }

    public void setPublisherService(IPublisherService publisherService) {
        this.publisherService = publisherService;
    }

    public void setAccountService(Object accountService) {
        this.accountService = accountService;
    }
}
