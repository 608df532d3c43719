package unnamed

// android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core) types under their lost names.

typealias e2 = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
typealias ly8 = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
