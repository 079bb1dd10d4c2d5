package app.bridge

/** Échec de traitement image. */
class ImageException(message: String, val code: Int = 0) : Exception(message)

typealias ActionException = ImageException
