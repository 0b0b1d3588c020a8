// A plain stand-in for MoPub's logging class: only the log level the code names.
package com.mopub.common.logging

object MoPubLog {
    enum class LogLevel { INFO }
}
