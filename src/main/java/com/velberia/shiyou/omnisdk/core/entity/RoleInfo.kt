/*
 * Holds one game role's profile in mutable String fields, from uid and server to balance and ext,
 * so levels and times are passed as text.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.Keep
import androidx.annotation.NonNull

data class RoleInfo(
  @NonNull @Keep var uid: String,
  @NonNull @Keep var roleId: String,
  @NonNull @Keep var roleLevel: String,
  @NonNull @Keep var roleName: String,
  @NonNull @Keep var roleType: String,
  @NonNull @Keep var roleVipLevel: String,
  @NonNull @Keep var roleFigure: String,
  @NonNull @Keep var roleCreateTime: String,
  @NonNull @Keep var serverId: String,
  @NonNull @Keep var serverName: String,
  @NonNull @Keep var zoneId: String,
  @NonNull @Keep var zoneName: String,
  @NonNull @Keep var accountAgeInGame: String,
  @NonNull @Keep var ageInGame: String,
  @NonNull @Keep var balance: String,
  @NonNull @Keep var gender: String,
  @NonNull @Keep var partyName: String,
  @NonNull @Keep var ext: String
) {
  /**
   * Sets every field to an empty string, so an instance can be built first and filled in
   * afterwards.
   */
  constructor(): this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
}
