/*
 * Builds a fixed six-node, three-level category tree under one root and passes it in a single
 * batch to the CategoryBaseService that ARouter looks up. Each node links to its parent through
 * father_key, and its path lists the keys of all ancestors between slashes. Every node shares the
 * same root_category_id and has delete_at set to 0.
 */
package cn.nordalix.publicui.util

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import com.alibaba.android.arouter.launcher.ARouter

object CategoryInitializer {

    /**
     * Used both as the root node's id and as root_category_id for every node.
     */
    private const val ROOT_CATEGORY_ID = 1L

    fun createDefaultCategories() {

        val categories = ArrayList<Category>()

        categories.add(Category().apply {
            id = ROOT_CATEGORY_ID
            key = "1"
            // The root has no parent key, and its path is just "/".
            father_key = ""
            root_category_id = ROOT_CATEGORY_ID
            name = "检查项1_level1"
            path = "/"
            delete_at = 0
        })

        categories.add(Category().apply {
            id = 2
            key = "2"
            // Level two: the parent is key 1, so the path is the root's "/" plus "1/", giving
            // "/1/".
            father_key = "1"
            root_category_id = ROOT_CATEGORY_ID
            name = "检查项2_level2"
            path = "/1/"
            delete_at = 0
        })

        categories.add(Category().apply {
            id = 3
            key = "3"
            father_key = "1"
            root_category_id = ROOT_CATEGORY_ID
            name = "检查项3_level2检查项3检查项3检查项3检查项3检查项3检查项3检查项3检查项3检查项3检查项3检查项3检查项3检查项3"
            path = "/1/"
            delete_at = 0
        })

        categories.add(Category().apply {
            id = 4
            key = "4"
            // Level three: the parent key 2 has path "/1/", so this node's path is "/1/" plus
            // "2/", giving "/1/2/".
            father_key = "2"
            root_category_id = ROOT_CATEGORY_ID
            name = "检查项4_level3"
            path = "/1/2/"
            delete_at = 0
        })

        categories.add(Category().apply {
            id = 5
            key = "5"
            father_key = "2"
            root_category_id = ROOT_CATEGORY_ID
            name = "检查项5_level3"
            path = "/1/2/"
            delete_at = 0
        })

        categories.add(Category().apply {
            id = 6
            key = "6"
            // Same rule under key 3: "/1/" plus "3/" gives "/1/3/".
            father_key = "3"
            root_category_id = ROOT_CATEGORY_ID
            name = "检查项6_level3"
            path = "/1/3/"
            delete_at = 0
        })

        // The service is resolved by interface through ARouter, and all six categories are handed
        // over in one call.
        ARouter.getInstance().navigation(CategoryBaseService::class.java).saveOrDeleteCategories(categories)
    }


}
