-- Rows the program assumes exist. Enum codes as the enums in cz.nn.netspeaker.common.gen.enums give them.
-- No password and no licence row: the licence check stays in force.

-- The private leader site (NetspkEAamSiteType.PRIVATE_LEADER), its root zone (NetspkEAamZoneType.PHYSICAL)
-- and their props (NetspkEAamPropType SITE 1 / ZONE 0; NetspkEAamDefaultBool TRUE 1 / FALSE 0).
INSERT INTO aam_site (name, type, enable3rdapi) VALUES ('Site', 0, false);
INSERT INTO aam_zone (siteid, type, name) SELECT id, 0, 'Root' FROM aam_site;
INSERT INTO aam_prop (objecttype, objectid, enable, mute) SELECT 1, id, 1, 0 FROM aam_site UNION ALL SELECT 0, id, 1, 0 FROM aam_zone;
-- NetspkEAamSourceCategory MUSIC 1, ADVERTISEMENT 2, ANNOUNCEMENT 3, PAGING 4.
INSERT INTO aam_category (siteid, name, type)
	SELECT s.id, c.name, c.type FROM aam_site s, (VALUES ('Music', 1), ('Advertisement', 2), ('Announcement', 3), ('Paging', 4)) c(name, type);
-- The private device leader (NetspkEAamDevType.APP).
INSERT INTO aam_dev (enable, leader, name, siteid, type) SELECT true, true, 'Server', id, 10 FROM aam_site;
INSERT INTO aam_global_prop DEFAULT VALUES;
-- AutoUpdateEPeriod.NEVER, AutoUpdateEStatus.NOT_CHECKED_YET.
INSERT INTO auto_updates (id, checkperiod, status, checknow) VALUES (0, 3, 0, false);

-- The two speaker channels (MsgbELlType.TCPSRV, NspkSrvEMsgbChanType.SPEAKER) and the 'Speaker' account owned by the
-- first (SecEUserOwnerType.MSGB_CHAN).
INSERT INTO msgbt_chan (cfg_lltype, name, cfg_enable) VALUES (0, 'Speakers', true), (0, 'Speakers', true);
INSERT INTO msgbt_nspk_app (id, cfg_type) SELECT id, 1 FROM msgbt_chan;
INSERT INTO msgbt_ll_tcpsrv (id, cfg_port, cfg_tls_on)
	SELECT id, 8999 + row_number() OVER (ORDER BY id), row_number() OVER (ORDER BY id) = 2 FROM msgbt_chan;
INSERT INTO sec_users (name, owner_type, owner_id, login) SELECT 'Speaker', 3, min(id), 'Speaker' FROM msgbt_chan;
INSERT INTO sec_digest_realms (realm) VALUES ('NnLibRealm');

-- The default role with every SecEPermission code (0x30000-0x30005, 0xf0000-0xf0045), given to the default group
-- 'Administrators' (the local administrators' SID; SecESourceType.GROUP).
INSERT INTO sec_roles (name, isdefault, web) VALUES ('Administrator', true, true);
INSERT INTO sec_role_permissions (roleid, type)
	SELECT r.id, p.type FROM sec_roles r, (SELECT generate_series(196608, 196613) UNION ALL SELECT generate_series(983040, 983109)) p(type);
INSERT INTO sec_groups (name) VALUES ('Administrators');
INSERT INTO aam_group (name, sid, secgroupid, isdomain, isdefault) SELECT name, 'S-1-5-32-544', id, false, true FROM sec_groups;
INSERT INTO sec_role_maps (roleid, srcid, srctype, created) SELECT r.id, g.id, 0, localtimestamp FROM sec_roles r, sec_groups g;

-- Network: the address types (NetEInterfaceAddrType STREAMING 1 / PAGING 2), node 1 with the ANY address, the
-- PORT range (NetEAddrRangeType.PORT) and the web proxy.
INSERT INTO net_interface_addr_type (name, implicit, type) VALUES ('Streaming', true, 1), ('Paging', true, 2);
INSERT INTO db_itf_instances (id, name) VALUES (1, 'localhost');
INSERT INTO db_itf_active_instances (id, lastactivity) VALUES (1, localtimestamp);
INSERT INTO net_interface_addr (nodeid, id, ipaddr, ipversion) VALUES (1, 1, '0.0.0.0', 4);
INSERT INTO net_addr_range (type, base, size) VALUES (1, '50000', 1000);
INSERT INTO net_web_proxy (tlsport) VALUES (443);
