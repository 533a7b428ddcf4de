package com.renrirex.iplat4j.web.listener;

/**
 * Empty class with no members.
 */
class ConfigInitListener$1 {
}
