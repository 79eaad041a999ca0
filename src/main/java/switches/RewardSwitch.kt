package switches

import util.RemoteConfig

/** The remote switch that turns reward gating off. */
object RewardSwitch {
    fun isDisabled() = RemoteConfig.getBoolean("reward_switch_disabled")
}
