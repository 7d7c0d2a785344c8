package com.renvavik.login

/**
 * The login module's service, handed to ServiceFactory by LoginApp at start-up.
 */
class AccountService private constructor() {
    companion object {
        private val instance = AccountService()

        @JvmStatic
        fun getInstance(): AccountService = instance
    }
}
