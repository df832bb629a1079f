/*
 * Marks responses from the local server as gzip-encoded by adding a Content-Encoding header before
 * the handler runs; returning false lets the request continue to its handler.
 */
package cn.nordalix.document.biz.bim

class GzipEncodingInterceptor : com.yanzhenjie.andserver.framework.HandlerInterceptor {
    override fun onIntercept(request: com.yanzhenjie.andserver.http.HttpRequest, response: com.yanzhenjie.andserver.http.HttpResponse,
                   handler: com.yanzhenjie.andserver.framework.handler.RequestHandler): Boolean {
        val path = request.path
        if (path.startsWith("")) {
            response.setHeader("Content-Encoding", "gzip")
        }

        return false
    }
}
