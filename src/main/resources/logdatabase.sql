-- The log database: the switches that logs come from, and their logs. The server adds itself as a
-- switch and writes its logs here (LogUtilities.writeLogRecord); the client's log viewer reads them.
-- Create it with: createdb -h localhost -U postgres emslogs
--                 psql -h localhost -U postgres -d emslogs -f src/main/resources/logdatabase.sql

CREATE TABLE metaswitches (
  metaswitchid SERIAL PRIMARY KEY,
  uid TEXT NOT NULL UNIQUE,
  displayname TEXT NOT NULL
);

-- A log's correlator names it within its switch; 1 marks a log that has been filtered out, so
-- correlators start at 2.
CREATE SEQUENCE logcorrelators START 2;

CREATE TABLE logs (
  metaswitchid INTEGER NOT NULL REFERENCES metaswitches,
  logcorrelator BIGINT NOT NULL DEFAULT nextval('logcorrelators'),
  logtime TIMESTAMP NOT NULL DEFAULT now(),
  logname TEXT NOT NULL,
  logtext TEXT NOT NULL,
  PRIMARY KEY (metaswitchid, logcorrelator)
);
