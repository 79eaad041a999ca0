package imaging

import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** An avatar is cropped to a circle. */
class AvatarTransformation : CircleCrop()
