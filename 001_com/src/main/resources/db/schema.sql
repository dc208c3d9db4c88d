-- Database of the AAM admin back end: tables and columns are the snake_case of the model classes and their fields.

CREATE TABLE aam_audio_profile (
	id serial PRIMARY KEY,
	audioprop_bitrate integer,
	audioprop_channellayout integer,
	audioprop_codec integer,
	audioprop_sampleformat integer,
	audioprop_samplerate integer,
	name text,
	siteid integer
);
CREATE TABLE aam_category (
	id serial PRIMARY KEY,
	siteid integer,
	name text,
	type integer,
	priority integer
);
CREATE TABLE aam_colour (
	id serial PRIMARY KEY,
	name text,
	rgb integer
);
CREATE TABLE aam_colour_map (
	id serial PRIMARY KEY,
	colourid integer,
	objectid integer,
	objecttype integer,
	type integer
);
CREATE TABLE aam_contact (
	id serial PRIMARY KEY,
	type integer,
	name text,
	phonenumber text,
	email text
);
CREATE TABLE aam_dev_accessory (
	id serial PRIMARY KEY,
	devid integer,
	endpointid integer,
	type integer,
	enable boolean NOT NULL DEFAULT false,
	name text
);
CREATE TABLE aam_dev_accessory_control (
	id serial PRIMARY KEY,
	controlid integer,
	accessoryid integer,
	name text,
	type integer,
	enable boolean,
	targettype integer,
	targetid integer
);
CREATE TABLE aam_dev_accessory_stat (
	id serial PRIMARY KEY,
	nodeid integer,
	accessoryid integer,
	state integer,
	upcounter integer
);
CREATE TABLE aam_dev (
	id serial PRIMARY KEY,
	enable boolean,
	leader boolean,
	name text,
	siteid integer,
	stringid text,
	uuid uuid DEFAULT gen_random_uuid(),
	type integer,
	sipuserid integer
);
CREATE TABLE aam_dev_sink (
	id serial PRIMARY KEY,
	uuid uuid DEFAULT gen_random_uuid(),
	devid integer,
	name text,
	volume integer,
	type integer,
	propid integer
);
CREATE TABLE aam_dev_sink_stat (
	sinkid integer PRIMARY KEY,
	nodeid integer,
	sourceid integer,
	volume integer,
	ipaddr text,
	port integer,
	overrun integer,
	underrun integer,
	correction integer,
	avrdelay integer,
	rx integer,
	lost integer,
	resync integer,
	updatetime timestamp,
	latency integer,
	mute boolean,
	streamtype integer,
	propid integer
);
CREATE TABLE aam_dev_source (
	id serial PRIMARY KEY,
	uuid uuid DEFAULT gen_random_uuid(),
	devid integer,
	enable boolean DEFAULT true,
	volume integer,
	name text,
	propid integer,
	type integer,
	audioprofileid integer,
	categoryid integer,
	endpointid integer,
	monitorid integer,
	latency integer,
	share boolean NOT NULL DEFAULT false,
	textenable integer,
	textprofileid integer,
	textsourceid integer
);
CREATE TABLE aam_dev_source_input (
	id serial PRIMARY KEY,
	type integer,
	gain integer,
	micpower boolean,
	bridge boolean DEFAULT false,
	mode integer,
	echocanceler boolean
);
CREATE TABLE aam_dis_dev (
	stringid text,
	id serial PRIMARY KEY,
	fwversion text,
	ipaddr text,
	productname text,
	type integer,
	status integer
);
CREATE TABLE aam_global_prop (
	id serial PRIMARY KEY,
	uuid uuid DEFAULT gen_random_uuid(),
	firstweekday integer,
	wsaccess integer,
	wshost text,
	wsport integer,
	dnsadv integer,
	dnsinstance text
);
CREATE TABLE aam_group (
	id serial PRIMARY KEY,
	name text,
	sid text,
	secgroupid integer,
	isdomain boolean NOT NULL DEFAULT false,
	isdefault boolean NOT NULL DEFAULT false,
	comment text
);
CREATE TABLE aam_library (
	id serial PRIMARY KEY,
	siteid integer,
	name text,
	category integer,
	rootpath text,
	syncdel boolean
);
CREATE TABLE aam_library_item (
	id serial PRIMARY KEY,
	libraryid integer,
	url boolean NOT NULL DEFAULT false,
	path text,
	duration integer,
	artist text,
	title text,
	album text,
	result_type integer NOT NULL DEFAULT 0,
	result_id integer NOT NULL DEFAULT 0
);
CREATE TABLE aam_maintenance (
	id serial PRIMARY KEY,
	command integer,
	state integer,
	remove boolean NOT NULL DEFAULT false,
	int1 integer,
	int2 integer,
	int3 integer,
	result_type integer,
	result_id integer
);
CREATE TABLE aam_pg_ann_bind (
	id serial PRIMARY KEY,
	type integer,
	pgannid integer,
	ownertype integer,
	ownerid integer,
	enable boolean DEFAULT true
);
CREATE TABLE aam_pg_ann_item (
	id serial PRIMARY KEY,
	pgannid integer,
	sequence integer,
	duration integer,
	action integer,
	tone integer,
	fileid integer
);
CREATE TABLE aam_playlist (
	id serial PRIMARY KEY,
	repeatcount integer NOT NULL DEFAULT 0,
	shuffle boolean NOT NULL DEFAULT false
);
CREATE TABLE aam_playlist_item (
	id serial PRIMARY KEY,
	playlistid integer,
	fileid integer,
	sequence integer
);
CREATE TABLE aam_prop (
	id serial PRIMARY KEY,
	uuid uuid DEFAULT gen_random_uuid(),
	objectid integer,
	objecttype integer,
	stats integer,
	enable integer,
	mute integer,
	muteenable boolean,
	mcast integer,
	mcastport integer DEFAULT 0,
	mcastttl integer,
	crypt integer,
	audioprofileid integer
);
CREATE TABLE aam_prop_category (
	id serial PRIMARY KEY,
	propid integer,
	categoryid integer,
	enable integer,
	mute integer,
	minvolume integer,
	maxvolume integer,
	volume integer,
	defvolume integer
);
CREATE TABLE aam_prop_category_stat (
	id serial PRIMARY KEY,
	propid integer,
	categoryid integer,
	enable integer,
	mute integer,
	minvolume integer,
	maxvolume integer,
	volume integer,
	defvolume integer,
	upcounter integer
);
CREATE TABLE aam_prop_set (
	id serial PRIMARY KEY,
	propid integer,
	selector integer,
	enable boolean NOT NULL DEFAULT false
);
CREATE TABLE aam_prop_set_source (
	id serial PRIMARY KEY,
	propsetid integer,
	propsourceid integer,
	sequence integer
);
CREATE TABLE aam_prop_source (
	id serial PRIMARY KEY,
	uuid uuid DEFAULT gen_random_uuid(),
	propid integer,
	sourceid integer,
	volume integer,
	enable integer,
	mute integer,
	priority integer
);
CREATE TABLE aam_prop_source_event (
	id integer PRIMARY KEY,
	propsourceid integer,
	queueid integer,
	lifetime integer,
	step integer
);
CREATE TABLE aam_prop_stat (
	propid integer PRIMARY KEY,
	parentid integer,
	parenttype integer,
	audioprofileid integer,
	enable integer,
	mute integer,
	stats integer,
	mcast integer
);
CREATE TABLE aam_rtp_source (
	id serial PRIMARY KEY,
	dropouttime integer,
	mcastgroup text,
	originaddr text,
	originport integer,
	port integer,
	usemcastgroup boolean,
	checkorigin boolean,
	ad boolean,
	holduptime integer,
	encryption boolean,
	cryptosuite integer,
	masterkey bytea
);
CREATE TABLE aam_rtp_source_pt (
	id serial PRIMARY KEY,
	audioprop_bitrate integer,
	audioprop_channellayout integer,
	audioprop_codec integer,
	audioprop_sampleformat integer,
	audioprop_samplerate integer,
	payloadtype integer,
	sourceid integer
);
CREATE TABLE aam_sched_event (
	id integer PRIMARY KEY,
	objecttype integer,
	objectid integer,
	mode integer,
	queueid integer,
	lifetime integer,
	step integer
);
CREATE TABLE aam_session (
	id serial PRIMARY KEY,
	nodeid integer,
	sourceid integer,
	propid integer,
	ownertype integer,
	ownerid integer,
	status integer,
	result_type integer,
	result_id integer,
	sched boolean NOT NULL DEFAULT false
);
CREATE TABLE aam_session_queue (
	id integer PRIMARY KEY,
	siteid integer,
	name text,
	lifetime integer
);
CREATE TABLE aam_site (
	id serial PRIMARY KEY,
	name text,
	uuid uuid DEFAULT gen_random_uuid(),
	type integer,
	enable3rdapi boolean
);
CREATE TABLE aam_user (
	id serial PRIMARY KEY,
	username text,
	fullname text,
	sid text,
	sipuserid integer,
	apiuserid integer,
	secuserid integer,
	isdomain boolean NOT NULL DEFAULT false,
	comment text
);
CREATE TABLE aam_user_bind (
	id serial PRIMARY KEY,
	objecttype integer,
	objectid integer,
	userid integer,
	ispublic boolean NOT NULL DEFAULT false
);
CREATE TABLE aam_web_endpoint (
	id serial PRIMARY KEY,
	audioprop_codec integer,
	audioprop_bitrate integer,
	audioprop_samplerate integer,
	audioprop_sampleformat integer,
	audioprop_channellayout integer,
	holduptime integer
);
CREATE TABLE aam_zone_accessory (
	id serial PRIMARY KEY,
	zoneid integer,
	accessoryid integer
);
CREATE TABLE aam_zone (
	id serial PRIMARY KEY,
	uuid uuid DEFAULT gen_random_uuid(),
	siteid integer,
	type integer,
	name text,
	apipriority integer DEFAULT 1,
	clientid text
);
CREATE TABLE aam_zone_bind (
	id serial PRIMARY KEY,
	zoneid integer,
	childid integer
);
CREATE TABLE aam_zone_sink (
	id serial PRIMARY KEY,
	zoneid integer,
	sinkid integer
);
CREATE TABLE auto_updates (
	id serial PRIMARY KEY,
	checkperiod integer,
	status integer,
	nextcheck timestamp,
	lastcheck timestamp,
	actualversion text,
	newversion text,
	lasterror text,
	sizedownloaded integer,
	sizewhole integer,
	checknow boolean
);
CREATE TABLE cct_stations (
	id serial PRIMARY KEY,
	active boolean,
	contact_pinfo text,
	contact_prefix integer,
	contact_scheme integer,
	name text,
	noringonuser boolean,
	ocb boolean,
	operators1 boolean,
	operators2 boolean,
	owner_order integer,
	owner_portid integer,
	owner_terminalid integer,
	propertiesid integer,
	resendmsg boolean,
	ringgroup integer,
	stationclass integer,
	stationtypeid integer,
	timerusercall integer,
	userid integer,
	portprofileid integer
);
CREATE TABLE db_itf_active_instances (
	id integer PRIMARY KEY,
	lastactivity timestamp
);
CREATE TABLE db_itf_holidays (
	id serial PRIMARY KEY,
	day smallint,
	month smallint,
	name text,
	type integer,
	year smallint
);
CREATE TABLE db_itf_opening_hours_items (
	id serial PRIMARY KEY,
	daymask integer,
	length integer,
	timehourstart integer,
	timeminstart integer,
	openinghoursid integer,
	active boolean
);
CREATE TABLE db_itf_scheduler_calendar (
	id serial PRIMARY KEY,
	length integer,
	schedulerid integer,
	starttime timestamp,
	timeid integer,
	name text,
	deleted boolean,
	exception boolean
);
CREATE TABLE db_itf_scheduler_last_trigger (
	id integer PRIMARY KEY,
	lasttime timestamp
);
CREATE TABLE db_itf_scheduler_times (
	id serial PRIMARY KEY,
	length integer,
	relativestartoffset integer,
	relativeendoffset integer,
	schedulerid integer,
	timehourstart integer,
	timeminstart integer,
	timeschedstarttype integer,
	timeschedendtype integer
);
CREATE TABLE db_itf_schedulers (
	id serial PRIMARY KEY,
	dayilyrecure integer,
	enddate timestamp,
	endoccurencies integer,
	endscheduler timestamp,
	endtype integer,
	externallength integer,
	extid integer,
	generateid integer,
	monthlydayinmonth integer,
	monthlydaymask integer,
	monthlyrecure integer,
	monthlyweekinmonth integer,
	name text,
	negative boolean,
	repeattype integer,
	startdate timestamp,
	started boolean,
	type integer,
	weeklydaymask integer,
	weeklyrecure integer,
	yearlydaymask integer,
	yearlydayofmonth integer,
	yearlymonth integer,
	yearlyweekinmonth integer,
	yearlyrecure integer,
	openinghoursid integer
);
CREATE TABLE db_itf_schedulers_gen (
	id integer PRIMARY KEY,
	actdate timestamp,
	enddate timestamp,
	generateid integer,
	inserted integer,
	occurencies integer
);
CREATE TABLE db_itf_upgrade_history (
	id serial PRIMARY KEY,
	timestamp timestamp,
	appversion text,
	schemehash text,
	triggerhash text,
	upgradetimestamps text NOT NULL DEFAULT ''
);
CREATE TABLE lic_serial (
	nodeid integer NOT NULL,
	id integer NOT NULL,
	oldserial text,
	serial text,
	oem boolean,
	PRIMARY KEY (nodeid, id)
);
CREATE TABLE lic_source_file (
	id serial PRIMARY KEY,
	data bytea,
	sourceid integer
);
CREATE TABLE lic_sources_installed (
	id serial PRIMARY KEY,
	description text,
	licenceid text,
	nextcheck timestamp,
	state integer,
	type integer,
	validto timestamp
);
CREATE TABLE media_hw_endpoint (
	id serial PRIMARY KEY,
	nodeid integer,
	name text
);
CREATE TABLE media_hw_endpoint_bind (
	nodeid integer NOT NULL,
	id serial,
	endpointid integer,
	objectid integer,
	objecttype integer,
	PRIMARY KEY (nodeid, id)
);
CREATE TABLE media_net_source (
	id serial PRIMARY KEY,
	url text,
	delay integer,
	prefquality integer
);
CREATE TABLE media_net_source_entry (
	id serial PRIMARY KEY,
	actualized timestamp,
	bitrate integer,
	protocol integer,
	sourceid integer,
	url text
);
CREATE TABLE media_rtp_crypto (
	id serial PRIMARY KEY,
	virtaddr integer,
	priority integer,
	suite integer
);
CREATE TABLE media_rtp_port (
	virtaddr integer PRIMARY KEY,
	flags integer,
	profileid integer,
	jbdelay integer,
	jbdepth integer,
	rtcpreportinterval integer,
	longtermglitch integer
);
CREATE TABLE media_rtp_profile_codec (
	id serial PRIMARY KEY,
	profileid integer,
	priority integer,
	payloadtype integer,
	codec integer,
	clockrate integer,
	channels integer,
	packettime integer
);
CREATE TABLE msgbt_chan (
	id serial PRIMARY KEY,
	cfg_lltype integer,
	cfg_outbounduserid integer,
	name text,
	cfg_enable boolean
);
CREATE TABLE msgbt_ll_tcpsrv (
	id integer PRIMARY KEY,
	cfg_port integer,
	cfg_tls_on boolean,
	cfg_tls_certid integer
);
CREATE TABLE msgbt_nspk_app (
	id integer PRIMARY KEY,
	cfg_type integer
);
CREATE TABLE net_addr_heap (
	id serial PRIMARY KEY,
	rangeid integer,
	distance integer,
	range integer
);
CREATE TABLE net_interface_addr_type (
	id serial PRIMARY KEY,
	name text,
	implicit boolean,
	type integer
);
CREATE TABLE net_ip_port_stat (
	id serial PRIMARY KEY,
	nodeid integer,
	addrid integer,
	protocol integer,
	port integer,
	range integer,
	own boolean,
	update integer
);
CREATE TABLE ps_port_info (
	nodeid integer NOT NULL,
	id serial,
	virtaddr integer,
	stateattr integer,
	PRIMARY KEY (nodeid, id)
);
CREATE TABLE sec_digest_realms (
	id serial PRIMARY KEY,
	realm text,
	owner_type integer,
	owner_id integer
);
CREATE TABLE sec_users (
	id serial PRIMARY KEY,
	name text,
	owner_type integer,
	owner_id integer,
	login text,
	verified boolean NOT NULL DEFAULT false,
	defaultroleid integer,
	bcrypthash text,
	externalid text,
	email text,
	language text,
	initialized boolean NOT NULL DEFAULT false
);
CREATE TABLE sec_users_digest_hash (
	id serial PRIMARY KEY,
	userid integer,
	realmid integer,
	hash text
);
CREATE TABLE sip_stack_cfg (
	port integer PRIMARY KEY,
	authrequired boolean,
	localdomainname text,
	realmid integer,
	registrar_enable boolean,
	registrar_maxexpiry integer,
	registrar_minexpiry integer DEFAULT 60,
	tcp_port integer,
	tls_port integer,
	type integer,
	udp_port integer,
	udp_enable boolean DEFAULT false,
	tcp_enable boolean DEFAULT false,
	tls_enable boolean DEFAULT false,
	sdp_srtpmode integer,
	tls_certid integer,
	tls_peerverify integer,
	active_tout integer DEFAULT 3600000,
	tls_minprotocol integer
);
CREATE TABLE sip_stack_netitf_account_state (
	id integer NOT NULL,
	nodeid integer NOT NULL,
	statecounter integer NOT NULL DEFAULT 0,
	state integer NOT NULL DEFAULT 0,
	error integer NOT NULL DEFAULT 0,
	reg_status text,
	keepalive_status text,
	PRIMARY KEY (id, nodeid)
);
CREATE TABLE sip_stack_netitf_error (
	nodeid integer NOT NULL,
	id serial,
	error integer,
	port integer,
	PRIMARY KEY (nodeid, id)
);
CREATE TABLE sip_stack_netitf_state (
	nodeid integer NOT NULL,
	port integer NOT NULL,
	state integer,
	statecounter integer,
	PRIMARY KEY (nodeid, port)
);
CREATE TABLE sip_stack_registrar (
	id serial PRIMARY KEY,
	ua_name text,
	ua_type integer,
	ua_mac text,
	uri_hostname text,
	uri_ipaddr text,
	uri_port integer,
	uri_scheme integer,
	uri_transport integer,
	uri_userinfo text,
	userid integer,
	validto timestamp,
	balancerid integer
);
CREATE TABLE sip_stack_remote_servers (
	id serial PRIMARY KEY,
	name text,
	s_padr text,
	s_pars_udp_port integer,
	s_pars_tcp_port integer,
	s_pars_tls_port integer,
	s_pars_sips_supported boolean
);
CREATE TABLE sip_stack_users (
	id serial PRIMARY KEY,
	descr text,
	type integer,
	port integer,
	userinfo text,
	accountname text,
	account_default boolean NOT NULL DEFAULT false,
	proxysrv_id integer,
	proxysrv_scheme integer,
	proxysrv_transport integer,
	registration_enable boolean NOT NULL DEFAULT false,
	registration_expiry integer,
	registration_retrytout integer,
	registrarsrv_id integer,
	registrarsrv_scheme integer,
	registrarsrv_transport integer,
	secclientid integer,
	ping_disable boolean,
	keepalive_mode integer,
	keepalive_tout integer,
	disabled boolean NOT NULL DEFAULT false
);

CREATE TABLE aam_pg_ann (
	id serial PRIMARY KEY,
	name text
);
CREATE TABLE aam_temporary (
	id serial PRIMARY KEY,
	objecttype integer,
	objectid integer,
	siteid integer,
	ownerid integer,
	nodeid integer
);
CREATE TABLE aam_text_source (
	id serial PRIMARY KEY,
	type integer,
	sentence text
);
CREATE TABLE aam_text_profile (
	id serial PRIMARY KEY,
	name text
);
CREATE TABLE aam_tmpl (
	id serial PRIMARY KEY,
	name text
);
CREATE TABLE aam_tmpl_set (
	id serial PRIMARY KEY,
	name text
);
CREATE TABLE aam_update_history (
	id serial PRIMARY KEY,
	siteid integer,
	objectid integer,
	objecttype integer,
	event integer,
	ownertype integer,
	ownerid integer,
	time timestamp,
	tags integer,
	specificevent integer,
	specific text
);
CREATE TABLE aam_dev_screening_history (
	id serial PRIMARY KEY,
	time timestamp,
	duration integer,
	status integer,
	result_type integer,
	result_id integer
);
CREATE TABLE aam_user_login_history (
	id serial PRIMARY KEY,
	userid integer,
	event integer,
	time timestamp
);
CREATE TABLE sec_groups (
	id serial PRIMARY KEY,
	name text
);
CREATE TABLE sec_roles (
	id serial PRIMARY KEY,
	name text,
	isdefault boolean,
	web boolean
);
CREATE TABLE sec_role_maps (
	id serial PRIMARY KEY,
	roleid integer,
	srcid integer,
	srctype integer,
	created timestamp
);
CREATE TABLE sec_role_permissions (
	id serial PRIMARY KEY,
	roleid integer,
	type integer
);
CREATE TABLE db_itf_instances (
	id integer PRIMARY KEY,
	name text
);
CREATE TABLE db_itf_opening_hours (
	id serial PRIMARY KEY,
	name text
);
CREATE TABLE media_rtp_profile (
	id serial PRIMARY KEY,
	name text,
	quality integer
);
CREATE TABLE media_rtp_interface (
	id serial PRIMARY KEY,
	virtaddr integer,
	udpfrom integer,
	udpto integer
);
CREATE TABLE net_addr_range (
	id serial PRIMARY KEY,
	type integer,
	base text,
	size integer
);
CREATE TABLE net_interface (
	nodeid integer NOT NULL,
	id integer NOT NULL,
	name text,
	PRIMARY KEY (nodeid, id)
);
CREATE TABLE net_interface_addr (
	nodeid integer NOT NULL,
	id integer NOT NULL,
	itfid integer,
	ipaddr text,
	ipversion integer,
	PRIMARY KEY (nodeid, id)
);
CREATE TABLE net_interface_addr_assign (
	id serial PRIMARY KEY,
	nodeid integer,
	addrid integer,
	addrtypeid integer
);
CREATE TABLE net_interface_bind (
	id serial PRIMARY KEY,
	objecttype integer,
	objectid integer,
	addrtypeid integer
);
CREATE TABLE net_web_proxy (
	id serial PRIMARY KEY,
	tlsport integer
);
CREATE TABLE ps_virt_addr (
	virtaddr serial PRIMARY KEY,
	name text,
	protocolstackid integer
);
CREATE TABLE cct_users (
	id serial PRIMARY KEY,
	portid integer
);
CREATE TABLE cct_routers_number (
	id serial PRIMARY KEY,
	dest_type integer,
	dest_id integer,
	prefixnum text
);
CREATE TABLE cct_ports (
	id integer PRIMARY KEY,
	propertiesid integer,
	routerid integer
);
CREATE TABLE cct_properties (
	id serial PRIMARY KEY
);
CREATE TABLE cct_routers (
	id serial PRIMARY KEY,
	name text,
	isdefault boolean
);
CREATE TABLE x509_certs (
	id serial PRIMARY KEY
);
CREATE TABLE locking (
	id serial PRIMARY KEY,
	locking_type integer UNIQUE,
	created_at bigint NOT NULL DEFAULT 0
);
-- A virtual port's media rows and an RTP profile's codecs go with them (SipServerServiceImpl deletes only the roots).
ALTER TABLE media_rtp_port ADD FOREIGN KEY (virtaddr) REFERENCES ps_virt_addr ON DELETE CASCADE;
ALTER TABLE media_rtp_crypto ADD FOREIGN KEY (virtaddr) REFERENCES ps_virt_addr ON DELETE CASCADE;
ALTER TABLE media_rtp_interface ADD FOREIGN KEY (virtaddr) REFERENCES ps_virt_addr ON DELETE CASCADE;
ALTER TABLE media_rtp_profile_codec ADD FOREIGN KEY (profileid) REFERENCES media_rtp_profile ON DELETE CASCADE;
-- status (NetspkEAamStatus): UNMANAGED (0) without an aam_dev row, OFFLINE (1) when managed but not discovered.
CREATE VIEW aam_dev_all AS
	SELECT coalesce(d.stringid, dd.stringid) AS stringid, d.id, NULL::text AS description, dd.fwversion, dd.ipaddr, d.name,
		dd.productname, coalesce(d.type, dd.type) AS type, CASE WHEN d.id IS NULL THEN 0 ELSE coalesce(dd.status, 1) END AS status,
		d.enable AS enabled, d.id IS NOT NULL AS managed
	FROM aam_dis_dev dd FULL JOIN aam_dev d ON d.stringid = dd.stringid;

-- Ports in use for one protocol (p_nodeid NULL: any node): the node's port statistics, except its own ports that a
-- configuration below already names, and the ports the configuration tables hold (as NetIpPortStatServiceImpl lists them).
CREATE FUNCTION aam_used_ports(p_nodeid integer, p_protocol integer)
	RETURNS TABLE(ownertype integer, ownerid text, addrid text, port integer, range integer) LANGUAGE sql STABLE AS $$
	WITH conf AS (
		SELECT 11 AS ownertype, r.id::text AS ownerid, r.port FROM aam_rtp_source r WHERE p_protocol = 17
		UNION ALL SELECT 1, p.id::text, p.mcastport FROM aam_prop p WHERE p_protocol = 17 AND p.mcastport <> 0
		UNION ALL SELECT 2, c.port::text, c.udp_port FROM sip_stack_cfg c WHERE p_protocol = 17 AND c.udp_enable
		UNION ALL SELECT 2, c.port::text, c.tcp_port FROM sip_stack_cfg c WHERE p_protocol = 6 AND c.tcp_enable
		UNION ALL SELECT 3, c.port::text, c.tls_port FROM sip_stack_cfg c WHERE p_protocol = 6 AND c.tls_enable)
	SELECT ownertype, ownerid, NULL, port, 1 FROM conf WHERE port IS NOT NULL
	UNION ALL SELECT CASE WHEN s.own THEN 1 ELSE 0 END, NULL, s.addrid::text, s.port, coalesce(s.range, 1)
		FROM net_ip_port_stat s WHERE (p_nodeid IS NULL OR s.nodeid = p_nodeid) AND s.protocol = p_protocol
		AND NOT (coalesce(s.own, false) AND s.port IN (SELECT conf.port FROM conf WHERE conf.port IS NOT NULL))
$$;
CREATE FUNCTION aam_free_port(p_nodeid integer, p_protocol integer, p_from integer, p_to integer, p_range integer)
	RETURNS integer LANGUAGE sql STABLE AS $$
	SELECT p FROM generate_series(p_from, p_to - p_range + 1) p WHERE NOT EXISTS (SELECT 1 FROM aam_used_ports(p_nodeid, p_protocol) u
		WHERE u.port < p + p_range AND p < u.port + u.range) ORDER BY p LIMIT 1
$$;
CREATE FUNCTION nnf_aam_suggest_udp_port(p_nodeid integer, p_owner integer, p_range integer) RETURNS integer LANGUAGE sql STABLE AS $$
	SELECT aam_free_port(p_nodeid, 17, 1024, 65535, p_range)
$$;
CREATE FUNCTION nnf_aam_suggest_tcp_port(p_nodeid integer, p_owner integer, p_range integer) RETURNS integer LANGUAGE sql STABLE AS $$
	SELECT aam_free_port(p_nodeid, 6, 1024, 65535, p_range)
$$;
-- Owners of the ports in [p_port, p_port + p_range) other than the asking owner itself.
CREATE FUNCTION nnf_aam_get_udp_clash_port_owners(p_nodeid integer, p_owner integer, p_ownerid integer, p_port integer, p_range integer)
	RETURNS TABLE(ownertype integer, ownerid text, addrid text, port integer, range integer) LANGUAGE sql STABLE AS $$
	SELECT * FROM aam_used_ports(p_nodeid, 17) u WHERE u.port < p_port + p_range AND p_port < u.port + u.range
		AND (u.ownertype, u.ownerid) IS DISTINCT FROM (p_owner, p_ownerid::text)
$$;
CREATE FUNCTION nnf_aam_get_tcp_clash_port_owners(p_nodeid integer, p_owner integer, p_ownerid integer, p_port integer, p_range integer)
	RETURNS TABLE(ownertype integer, ownerid text, addrid text, port integer, range integer) LANGUAGE sql STABLE AS $$
	SELECT * FROM aam_used_ports(p_nodeid, 6) u WHERE u.port < p_port + p_range AND p_port < u.port + u.range
		AND (u.ownertype, u.ownerid) IS DISTINCT FROM (p_owner, p_ownerid::text)
$$;
-- A free UDP port inside the PORT address range (net_addr_range type PORT).
CREATE FUNCTION nnf_net_suggest_udp_port(p_containertype integer, p_containerid integer) RETURNS integer LANGUAGE sql STABLE AS $$
	SELECT aam_free_port(NULL, 17, r.base::integer, r.base::integer + r.size - 1, 1) FROM net_addr_range r WHERE r.type = 1
$$;
-- The sinks of a zone and of every zone below it.
CREATE FUNCTION nnf_aam_get_zone_sink_q1(p_zoneid integer) RETURNS TABLE(sinkid integer) LANGUAGE sql STABLE AS $$
	WITH RECURSIVE z(id) AS (SELECT p_zoneid UNION SELECT b.childid FROM aam_zone_bind b JOIN z ON b.zoneid = z.id)
	SELECT DISTINCT s.sinkid FROM aam_zone_sink s JOIN z ON s.zoneid = z.id
$$;

-- Change feed: every insert, update and delete of the tables below is sent on channel 'aam_change' as
-- {"t": table, "k": primary key, "e": 1 insert / 2 update / 4 delete, "j": the row as a JSON text}.
CREATE FUNCTION aam_change_notify() RETURNS trigger LANGUAGE plpgsql AS $$
DECLARE
	r record;
BEGIN
	IF TG_OP = 'DELETE' THEN r := OLD; ELSE r := NEW; END IF;
	PERFORM pg_notify('aam_change', json_build_object('t', TG_TABLE_NAME, 'k', (to_jsonb(r) ->> TG_ARGV[0])::integer,
		'e', CASE TG_OP WHEN 'INSERT' THEN 1 WHEN 'UPDATE' THEN 2 ELSE 4 END, 'j', row_to_json(r)::text)::text);
	RETURN NULL;
END $$;
DO $$
DECLARE
	t text;
BEGIN
	FOREACH t IN ARRAY ARRAY['aam_colour_map', 'aam_dev', 'aam_dev_sink', 'aam_dev_sink_stat', 'aam_dev_source', 'aam_dis_dev',
		'aam_group', 'aam_library_item', 'aam_prop', 'aam_prop_category', 'aam_prop_category_stat', 'aam_prop_set_source',
		'aam_prop_source', 'aam_prop_stat', 'aam_session', 'aam_temporary', 'aam_zone', 'aam_zone_bind', 'aam_zone_sink',
		'db_itf_scheduler_calendar', 'db_itf_schedulers', 'sec_groups', 'sec_role_maps'] LOOP
		EXECUTE format('CREATE TRIGGER aam_change AFTER INSERT OR UPDATE OR DELETE ON %I FOR EACH ROW EXECUTE FUNCTION aam_change_notify(%L)',
			t, CASE t WHEN 'aam_dev_sink_stat' THEN 'sinkid' WHEN 'aam_prop_stat' THEN 'propid' ELSE 'id' END);
	END LOOP;
END $$;
