package org.jetbrains.compose.swing.constants

/** One of [javax.swing.BoxLayout.X_AXIS], `Y_AXIS`, `LINE_AXIS` or `PAGE_AXIS`. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BoxAxis

/** One of [javax.swing.SwingConstants.HORIZONTAL] or `VERTICAL`. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Orientation

/** A MIME type that JEditorPane has a kit for: "text/plain", "text/html" or "text/rtf". */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ContentType
