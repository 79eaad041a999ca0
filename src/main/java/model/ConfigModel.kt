package model

/** The app config the config server sends. */
class ConfigModel
