/*
 * Component exposing a CoreGraph and an ImageLoader.Builder; its builder takes a configuration and
 * a context, then build returns the component.
 */
package unnamed

import android.content.Context

interface ImageLoaderComponent {

    val coreGraph: CoreGraph
    val imageLoaderBuilder: ImageLoader.Builder

    interface ComponentBuilder {
        fun setConfiguration(configuration: ImageLoaderConfiguration): ComponentBuilder
        fun setContext(context: Context): ComponentBuilder
        fun build(): ImageLoaderComponent
    }
}
