package cn.nordalix.document.biz.bim

class GzipEncodingInterceptor : com.yanzhenjie.andserver.f.b {
    override fun a(request: com.yanzhenjie.andserver.http.b, response: com.yanzhenjie.andserver.http.c_2,
                   handler: com.yanzhenjie.andserver.f.f.b): Boolean {
        val path = request.path
        if (path.startsWith("")) {
            response.a("Content-Encoding", "gzip")
        }

        return false
    }
}
