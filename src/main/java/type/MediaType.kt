package type

/** Marks a media-type string: video, video_no_water, fhd_video, image, image_no_water, audio, mix_media. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class MediaType
