/*
 * Progress callbacks, each a default no-op; override only those needed.
 */
package unnamed

interface ProgressListener { fun onStart() {}; fun onProgress(progress: Float) {}; fun onComplete() {}; fun onError() {}; fun onCancel() {} }
