package app.bridge

/** Échec de traitement image. */
class ImageException(message: String) : Exception(message)
