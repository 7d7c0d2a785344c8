/*
 * Enabled (ENBLE) or disabled (UNENBLE) state of the get-code button.
 */
package com.renvavik.login.viewmodel

enum class ClickStatus {
    ENBLE, UNENBLE
}
