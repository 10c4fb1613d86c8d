package org.lzh.framework.updatepluginlib.model;

/**
 * Stand-in for the update plugin's parser hook (the plugin is not served): turns the configured
 * URL's reply into an Update.
 */
public interface UpdateParser {
    Update parse(String response) throws Exception;
}
