/*
 * Abstract source of the SDK's service base URLs, where a subclass supplies six URLs and
 * getHostsList gathers their host names. Each URL is produced on demand and may fail with
 * MalformedURLException.
 */
package com.pelsarix.sdk;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

abstract class Endpoints {

    abstract URL config() throws MalformedURLException;

    abstract URL core() throws MalformedURLException;

    /**
     * Builds a list of six host names in a fixed order: core, scheduling, stash, config, webhooks,
     * uploads. Duplicate hosts are kept, and the first malformed URL aborts the whole call.
     */
    List<String> getHostsList() throws MalformedURLException {
        List<String> listOfEndpoints = new ArrayList<String>();
        listOfEndpoints.add(core().getHost());
        listOfEndpoints.add(scheduling().getHost());
        listOfEndpoints.add(stash().getHost());
        listOfEndpoints.add(config().getHost());
        listOfEndpoints.add(webhooks().getHost());
        listOfEndpoints.add(uploads().getHost());

        return listOfEndpoints;
    }

    abstract URL scheduling() throws MalformedURLException;

    abstract URL stash() throws MalformedURLException;

    abstract URL uploads() throws MalformedURLException;

    abstract URL webhooks() throws MalformedURLException;
}
