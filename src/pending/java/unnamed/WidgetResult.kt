package unnamed

/**
 * What a weather widget shows: the data built for its type and the settings it is drawn with.
 */
class WidgetResult(val data: WidgetData, val config: WidgetConfig)
