package com.velberia.shiyou.omnisdk.api.interfaces

/**
 * 渠道协议接口
 *
 */
interface IOmni : IApplicationLifeCycle, IActivityLifeCycle, IInit, IAccount, IPay, ISocial, IAction, IMethod, IAd, IDataMonitor
