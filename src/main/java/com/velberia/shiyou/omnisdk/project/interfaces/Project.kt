/*
 * Merges the lifecycle, init, account, payment, ad, data-monitoring and ad-SDK interfaces into one
 * internal contract, so a single implementation must provide every member.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IAd
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor

internal interface Project : IApplicationLifeCycle,
        IActivityLifeCycle, IInit, IAccount, IPay, IAd, IDataMonitor, IAds
