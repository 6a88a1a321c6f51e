package unnamed

import androidx.lifecycle.viewModelScope
import com.obvinix.architecture.page.BaseViewModel
import com.obvinix.architecture.response.DataResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** No answer arrived (connection, timeout, unreadable body). */
private const val CODE_NO_ANSWER = 1000

/** The server answered, but not with a success. */
private const val CODE_NOT_SUCCESS = 1001

/**
 * Runs [block] in the view model's scope on the IO dispatcher, then calls [success] with its result
 * or [onError] on the main thread. A [DataResult] result counts as a success only when
 * [DataResult.isSuccess] is true. While it runs, [loadingTips] is shown through the view model's
 * loading state when [showLoading] is set.
 */
fun <T> BaseViewModel.launch(
    block: suspend () -> T,
    success: (T) -> Unit,
    onError: (RequestError) -> Unit = {},
    showLoading: Boolean = false,
    loadingTips: String = ""
): Job = viewModelScope.launch {
    if (showLoading) {
        loadingState().loadingMessage().postValue(loadingTips)
    }
    try {
        val result = withContext(Dispatchers.IO) { block() }
        if (result is DataResult<*> && !result.isSuccess()) {
            onError(RequestError(result.getMessage() ?: "", CODE_NOT_SUCCESS))
        } else {
            success(result)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        onError(RequestError(e.message(), e.code()))
    } catch (e: Exception) {
        onError(RequestError(e.message ?: e.javaClass.simpleName, CODE_NO_ANSWER))
    } finally {
        if (showLoading) {
            loadingState().loadingVisible().postValue(false)
        }
    }
}

object RequestHelper {

    /**
     * Like [launch], for a call answering a [DataResult]: [success] gets its data, and a success
     * without data goes to [error] as well.
     */
    fun <T> request(
        viewModel: BaseViewModel,
        block: suspend () -> DataResult<T>,
        success: (T) -> Unit,
        error: (RequestError) -> Unit,
        showLoading: Boolean,
        loadingTips: String
    ): Job = viewModel.launch(block, { result ->
        val data = result.getData()
        if (data != null) success(data) else error(RequestError(result.getMessage() ?: "", CODE_NOT_SUCCESS))
    }, error, showLoading, loadingTips)
}
