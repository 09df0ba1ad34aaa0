/*
 * Audio rows, bound exactly as MediaAdapter binds any media item.
 */
package com.jkm.qqeef

import app.data.common.AudioBean

class AudioAdapter : MediaAdapter<AudioBean>()
