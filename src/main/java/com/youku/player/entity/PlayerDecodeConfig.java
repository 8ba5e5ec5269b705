/*
 * Plain data holder for one decode configuration record, pairing sdk and resolution values with
 * per-stream player choices in player_types.
 */
package com.youku.player.entity;

public class PlayerDecodeConfig {
	public int id;

	public String name;

	public String created_at;

	public String updated_at;

	public String sdk;

	public int resolution;

	public int player_type;

	public String ua;

	public String comment;

	public PlayerTypes player_types;

	public static final String TAG = PlayerDecodeConfig.class.getSimpleName();

	public String player_type_human;

	public String so_version;
}
