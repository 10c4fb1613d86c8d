package org.lzh.framework.updatepluginlib.model;

/**
 * Stand-in for the update plugin's checker hook (the plugin is not served): says whether an
 * Update is newer than the installed app.
 */
public interface UpdateChecker {
    boolean check(Update update) throws Exception;
}
