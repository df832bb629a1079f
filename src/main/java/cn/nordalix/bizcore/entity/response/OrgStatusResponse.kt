package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class OrgStatusResponse : BaseBizResponse() {
    var status: Int = 0
}
