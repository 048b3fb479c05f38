create table serials (serialname varchar(64) primary key, nextvalue int not null, intervalnum int not null)
