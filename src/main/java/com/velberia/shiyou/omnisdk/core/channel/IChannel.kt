package com.velberia.shiyou.omnisdk.core.channel

import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.interfaces.IAction
import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IAd
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.interfaces.IPay
import com.velberia.shiyou.omnisdk.core.interfaces.IPermission
import com.velberia.shiyou.omnisdk.core.interfaces.IShare
import com.velberia.shiyou.omnisdk.core.interfaces.ISupported

/**
 * <p>
 *     The interface of channel [IAction, IAccount, IPay, IShare, IPermission]
 * <p>
 */
interface IChannel : IApplicationLifeCycle, IActivityLifeCycle, IAccount, IPay, IShare, IPermission, IAction, IAd, IDataMonitor, ISupported {

    /**
     * get extra payment info from channel
     *
     * @param product payment product
     */
    fun getChannelPayExtInfo(product: Product): String
}
