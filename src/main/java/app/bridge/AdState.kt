package app.bridge

// State of the ad SDK's initialization.
enum class AdState { IDLE, RUNNING, READY, FAILED }
