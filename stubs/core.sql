-- Plain stand-in for the audio core process, written from this project's callers: it completes each aam_maintenance
-- command written in state RUN (NetspkEAamCommandState) with state IDLE and result GENERAL/OK (AppEResultType,
-- AppEResult), or deletes it when its remove flag is set, and answers an auto_updates check-now request.
CREATE FUNCTION core_run_command() RETURNS trigger LANGUAGE plpgsql AS $$
BEGIN
	IF NEW.remove THEN
		DELETE FROM aam_maintenance WHERE id = NEW.id;
	ELSE
		UPDATE aam_maintenance SET state = 0, result_type = 0, result_id = 0 WHERE id = NEW.id;
	END IF;
	RETURN NULL;
END $$;
CREATE TRIGGER core_run_command AFTER INSERT OR UPDATE ON aam_maintenance
	FOR EACH ROW WHEN (NEW.state = 1) EXECUTE FUNCTION core_run_command();

CREATE FUNCTION core_check_now() RETURNS trigger LANGUAGE plpgsql AS $$
BEGIN
	NEW.checknow := false;
	NEW.lastcheck := localtimestamp;
	RETURN NEW;
END $$;
CREATE TRIGGER core_check_now BEFORE INSERT OR UPDATE ON auto_updates
	FOR EACH ROW WHEN (NEW.checknow) EXECUTE FUNCTION core_check_now();
