-- VelviTro database schema for MariaDB (10.3 or later).
--
-- Creates every table mapped by the entities in velvitro.core.entity, then stores the schema
-- version. Load it into an empty database, for example:
--   CREATE DATABASE velvitro CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
--   mysql -u <user> -p velvitro < schema.sql
--
-- Generated with Hibernate 5.2 SchemaExport (MySQL57Dialect and MariaDB103Dialect give the same
-- DDL) with hibernate.id.new_generator_mappings=false, so GenerationType.AUTO ids are
-- AUTO_INCREMENT columns and no hibernate_sequence is used. Table and column names follow the
-- Hibernate 5 default naming (table = entity class name, foreign key = <field>_id); MariaDB on
-- Linux compares table names case-sensitively, so keep the cases as written.
--
-- One change from the generated DDL: MutationGenotyping.protocol, MutationSequencing.sequence
-- and TransgenesisLocusSequencing.sequence are mapped as varchar(20000), which MariaDB rejects
-- under utf8mb4 (VARCHAR is limited to 16383 characters there), so they are MEDIUMTEXT here.
-- hbm2ddl "validate" would report these three columns.
--
-- The DBConfig version inserted at the end must equal db.version in config.properties.

    create table BiologicalEntity (
       biologicalEntityType varchar(10) not null,
        id integer not null auto_increment,
        primary key (id)
    ) engine=InnoDB;

    create table ChemicalPhysicalMutagenesis (
       dose varchar(20),
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Crossing (
       id integer not null auto_increment,
        comment varchar(255),
        femaleBiologicalEntity_id integer,
        femaleLine_id integer not null,
        maleBiologicalEntity_id integer,
        maleLine_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table DBConfig (
       id integer not null auto_increment,
        version integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table DescentType (
       id integer not null auto_increment,
        name varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table Ecotype (
       id integer not null auto_increment,
        name varchar(255) not null,
        organismType varchar(255) not null,
        specie_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Experiment (
       experimentType varchar(10) not null,
        id integer not null auto_increment,
        laboratoryNotebookReference varchar(255),
        person_id integer,
        primary key (id)
    ) engine=InnoDB;

    create table GeneSecondaryName (
       id integer not null auto_increment,
        name varchar(255) not null,
        mutation_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Genotyping (
       genotype varchar(255),
        id integer not null,
        mutation_id integer not null,
        plant_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Germination (
       percent float,
        percentDate date,
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Harvest (
       date date,
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Help (
       id integer not null auto_increment,
        file LONGBLOB not null,
        fileName varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table Line (
       lineType varchar(10) not null,
        id integer not null auto_increment,
        articleReference varchar(255),
        articleReferenceFile LONGBLOB,
        articleReferenceFileName varchar(255),
        mta bit,
        mtaDetails varchar(255),
        name varchar(255) not null,
        recordDate date,
        source varchar(255),
        sourceFile LONGBLOB,
        sourceFileName varchar(255),
        crossing_id integer,
        mutagenesis_id integer,
        person_id integer not null,
        specie_id integer,
        primary key (id)
    ) engine=InnoDB;

    create table LineEcotype (
       line_id integer not null,
        ecotype_id integer not null,
        primary key (line_id, ecotype_id)
    ) engine=InnoDB;

    create table LineSecondaryName (
       id integer not null auto_increment,
        name varchar(255) not null,
        line_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table MTAFile (
       id integer not null auto_increment,
        file LONGBLOB not null,
        fileName varchar(255) not null,
        line_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table MTAFileModel (
       id integer not null auto_increment,
        file LONGBLOB not null,
        fileName varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table Mutagenesis (
       id integer not null auto_increment,
        comment varchar(255),
        biologicalEntity_id integer,
        line_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Mutation (
       mutationType varchar(10) not null,
        id integer not null auto_increment,
        description varchar(255),
        designation varchar(30) not null,
        geneName varchar(255),
        number integer not null,
        line_id integer not null,
        mutationGenotyping_id integer not null,
        mutationMethod_id integer,
        mutationMethodReference_id integer,
        mutationSequencing_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table MutationGenotyping (
       protocol mediumtext,
        protocolFile LONGBLOB,
        protocolFileName varchar(255),
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table MutationMethod (
       id integer not null auto_increment,
        mutationType varchar(255) not null,
        name varchar(255) not null,
        organismType varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table MutationMethodReference (
       id integer not null auto_increment,
        mutationType varchar(255) not null,
        organismType varchar(255) not null,
        reference varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table MutationSequencing (
       sequence mediumtext,
        sequenceFile LONGBLOB,
        sequenceFileName varchar(255),
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table OrganismClass (
       id integer not null auto_increment,
        number integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Pathogenicity (
       id integer not null auto_increment,
        name varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table Person (
       id integer not null auto_increment,
        activated bit not null,
        firstName varchar(255) not null,
        lastName varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table PhenotypeFile (
       id integer not null auto_increment,
        file LONGBLOB not null,
        fileName varchar(255) not null,
        phenotyping_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Phenotyping (
       phenotype varchar(255),
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Plant (
       comment varchar(255),
        generation varchar(255),
        identifier varchar(255) not null,
        id integer not null,
        phenotyping_id integer not null,
        plantLine_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table PlantLine (
       id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Resistance (
       id integer not null auto_increment,
        name varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table SeedBatch (
       comment varchar(255),
        generation varchar(255),
        identifier varchar(255) not null,
        quantity varchar(255),
        storageDate date,
        storagePlace varchar(255),
        id integer not null,
        descentType_id integer,
        germination_id integer not null,
        harvest_id integer not null,
        phenotyping_id integer not null,
        plant_id integer,
        plantLine_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table SeedBatchAlarms (
       id integer not null auto_increment,
        germinationAlarmActivated bit not null,
        germinationAlarmInDays integer,
        harvestAlarmActivated bit not null,
        harvestAlarmInDays integer,
        storageAlarmActivated bit not null,
        primary key (id)
    ) engine=InnoDB;

    create table SegregationProfiling (
       segregationProfile varchar(255),
        id integer not null,
        mutation_id integer not null,
        seedBatch_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table Specie (
       id integer not null auto_increment,
        name varchar(255) not null,
        organismType varchar(255) not null,
        seedBatchAlarms_id integer,
        primary key (id)
    ) engine=InnoDB;

    create table Strain (
       id integer not null auto_increment,
        name varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    create table Transgenesis (
       id integer not null,
        organismClass_id integer,
        strain_id integer,
        primary key (id)
    ) engine=InnoDB;

    create table TransgenesisLocus (
       id integer not null auto_increment,
        number integer not null,
        transgenesis_id integer not null,
        transgenesisLocusSequencing_id integer not null,
        plant_id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table TransgenesisLocusSequencing (
       sequence mediumtext,
        sequenceFile LONGBLOB,
        sequenceFileName varchar(255),
        id integer not null,
        primary key (id)
    ) engine=InnoDB;

    create table TransgenesisPathogenecity (
       transgenesis_id integer not null,
        pathogenecity_id integer not null,
        primary key (transgenesis_id, pathogenecity_id)
    ) engine=InnoDB;

    create table TransgenesisResistance (
       transgenesis_id integer not null,
        resistance_id integer not null,
        primary key (transgenesis_id, resistance_id)
    ) engine=InnoDB;

    create table User (
       id integer not null auto_increment,
        login varchar(255) not null,
        password varchar(255) not null,
        profile varchar(255) not null,
        primary key (id)
    ) engine=InnoDB;

    alter table DescentType 
       add constraint UK_suvf33xmjopqx7g93pojesx7 unique (name);

    alter table Ecotype 
       add constraint UK925trmdb3ic5cbqukah78wbh1 unique (name, specie_id);

    alter table Line 
       add constraint UK_1txihr05piyvvos50iaaxk6gm unique (name);

    alter table Mutation 
       add constraint UK_dmyfn17ss7p7x35uu2oos6uh2 unique (mutationGenotyping_id);

    alter table Mutation 
       add constraint UK_qrjxey2wef9qhh4neqtoqh097 unique (mutationSequencing_id);

    alter table Mutation 
       add constraint UK2dpptl50ihpqk9drv738ykcf1 unique (designation, line_id);

    alter table MutationMethod 
       add constraint UK53xyb73n4gbb4p5x44d68wr0v unique (name, mutationType);

    alter table MutationMethodReference 
       add constraint UKprgc450hnyn6bqct9qm5n7drn unique (reference, mutationType);

    alter table OrganismClass 
       add constraint UK_3c86b726q5y4yjvw5o7xbs6vl unique (number);

    alter table Pathogenicity 
       add constraint UK_etc95dpc4atlmywiuqxdl534o unique (name);

    alter table Person 
       add constraint UKm2gmsomoeg47dc34fgb88wdmg unique (lastName, firstName);

    alter table Plant 
       add constraint UK_tci6tkgy25ngcd8dw05ndv0y3 unique (phenotyping_id);

    alter table Resistance 
       add constraint UK_hl5mrrlsdo0ngwexfedorlu0q unique (name);

    alter table SeedBatch 
       add constraint UK_ds1rhvq26la6lj519ju4jixvk unique (germination_id);

    alter table SeedBatch 
       add constraint UK_h3jk0maxp6uxky2n4vhg6ad5h unique (harvest_id);

    alter table SeedBatch 
       add constraint UK_7j1welhxxsaamq0omn5mxwkl1 unique (phenotyping_id);

    alter table Specie 
       add constraint UK_hgoa3lpds432qq87dtq0igvse unique (name);

    alter table Specie 
       add constraint UK_f2ne48rafft4nnp1enn2krysr unique (seedBatchAlarms_id);

    alter table Strain 
       add constraint UK_qgbpm5mxnwsfucnlysn2dvxe7 unique (name);

    alter table TransgenesisLocus 
       add constraint UK_nsg1c9q19pg0yqwgeis2tfeb unique (transgenesisLocusSequencing_id);

    alter table User 
       add constraint UK_587tdsv8u5cvheyo9i261xhry unique (login);

    alter table ChemicalPhysicalMutagenesis 
       add constraint FKrky36r5miypcms5wsvrni1awv 
       foreign key (id) 
       references Mutation (id);

    alter table Crossing 
       add constraint FK9u2p779khyxmod3n6xun1cvh9 
       foreign key (femaleBiologicalEntity_id) 
       references BiologicalEntity (id);

    alter table Crossing 
       add constraint FK18cx9vad4jp7piciyr19ygknk 
       foreign key (femaleLine_id) 
       references Line (id);

    alter table Crossing 
       add constraint FK9kx1yivhcdaof6mvtpyf1ghby 
       foreign key (maleBiologicalEntity_id) 
       references BiologicalEntity (id);

    alter table Crossing 
       add constraint FKf6nfaj3dbbypksfcsg0nh57ks 
       foreign key (maleLine_id) 
       references Line (id);

    alter table Ecotype 
       add constraint FKforlml5hbwtus02bkxiraf3tk 
       foreign key (specie_id) 
       references Specie (id);

    alter table Experiment 
       add constraint FKrgrcxpsvm2v7ubnir2kfkokg8 
       foreign key (person_id) 
       references Person (id);

    alter table GeneSecondaryName 
       add constraint FKhf9pdwglx6noh4e21s3m5rqvq 
       foreign key (mutation_id) 
       references Mutation (id);

    alter table Genotyping 
       add constraint FK2g8h0bgiff2an7foc1flrbd6r 
       foreign key (mutation_id) 
       references Mutation (id);

    alter table Genotyping 
       add constraint FKhqoeeopdjlxa0fkv59fs3droo 
       foreign key (id) 
       references Experiment (id);

    alter table Genotyping 
       add constraint FKswpcwth1ermvsj1tfgrbwnjck 
       foreign key (plant_id) 
       references Plant (id);

    alter table Germination 
       add constraint FKe6huc3iedpgictij04jrgjof6 
       foreign key (id) 
       references Experiment (id);

    alter table Harvest 
       add constraint FK6vvfp9oysdd7sab1vkkof3j5y 
       foreign key (id) 
       references Experiment (id);

    alter table Line 
       add constraint FKqfeajqxcv4uxhock5v6y9tbjx 
       foreign key (crossing_id) 
       references Crossing (id);

    alter table Line 
       add constraint FKnjsllxvnyi86o65qwqqk2xwb7 
       foreign key (mutagenesis_id) 
       references Mutagenesis (id);

    alter table Line 
       add constraint FKsklq7twg3jb77kyghlwx8h84i 
       foreign key (person_id) 
       references Person (id);

    alter table Line 
       add constraint FK3kdwqp6t02q2fb4ygjiyk2b0 
       foreign key (specie_id) 
       references Specie (id);

    alter table LineEcotype 
       add constraint FKfr2j5q55wnjh579u59psg192d 
       foreign key (ecotype_id) 
       references Ecotype (id);

    alter table LineEcotype 
       add constraint FKk5ebcow1uad6gs32d22nxqum4 
       foreign key (line_id) 
       references Line (id);

    alter table LineSecondaryName 
       add constraint FKbergyj2t5tu5xnquy5ict9phi 
       foreign key (line_id) 
       references Line (id);

    alter table MTAFile 
       add constraint FKkd7a0v1nv04nt6oapgykldkrs 
       foreign key (line_id) 
       references Line (id);

    alter table Mutagenesis 
       add constraint FK80912koorisep3qiywtyhnno4 
       foreign key (biologicalEntity_id) 
       references BiologicalEntity (id);

    alter table Mutagenesis 
       add constraint FKfa21qeuu6k61xje6v63ilnawy 
       foreign key (line_id) 
       references Line (id);

    alter table Mutation 
       add constraint FKe4gjcdagkh7ph5p45lwii8xbl 
       foreign key (line_id) 
       references Line (id);

    alter table Mutation 
       add constraint FKbxkdvtfi1udi2hifas2e1n5ff 
       foreign key (mutationGenotyping_id) 
       references MutationGenotyping (id);

    alter table Mutation 
       add constraint FKcje5b134qx7osrrju9rlqimax 
       foreign key (mutationMethod_id) 
       references MutationMethod (id);

    alter table Mutation 
       add constraint FK9e9cycc9ulq2kbddoq0ao0ana 
       foreign key (mutationMethodReference_id) 
       references MutationMethodReference (id);

    alter table Mutation 
       add constraint FKbyo84cjfq7360trfwtkry192w 
       foreign key (mutationSequencing_id) 
       references MutationSequencing (id);

    alter table MutationGenotyping 
       add constraint FK1913mwbkfrpxxjwgtl8wcbger 
       foreign key (id) 
       references Experiment (id);

    alter table MutationSequencing 
       add constraint FKh5bxa1y2yfvn0iaa94c8m12ax 
       foreign key (id) 
       references Experiment (id);

    alter table PhenotypeFile 
       add constraint FK215hc7wbfykscw7a2ramgg53c 
       foreign key (phenotyping_id) 
       references Phenotyping (id);

    alter table Phenotyping 
       add constraint FKrg9xems4xxqa21tbi66lmq9ih 
       foreign key (id) 
       references Experiment (id);

    alter table Plant 
       add constraint FK3xp67c0v32taqcjc1hrdkak2j 
       foreign key (phenotyping_id) 
       references Phenotyping (id);

    alter table Plant 
       add constraint FKjq046wlsriqj0my8mspnosce5 
       foreign key (plantLine_id) 
       references PlantLine (id);

    alter table Plant 
       add constraint FKspxt2bhpqn0gmkfhhr7dnx97x 
       foreign key (id) 
       references BiologicalEntity (id);

    alter table PlantLine 
       add constraint FK95gkh612aeo5kxw7vmjca1tsv 
       foreign key (id) 
       references Line (id);

    alter table SeedBatch 
       add constraint FKhwufv1x6k0ly6t4psdu1k1aso 
       foreign key (descentType_id) 
       references DescentType (id);

    alter table SeedBatch 
       add constraint FKlpdnhm2lud1ysvql8huivd8kw 
       foreign key (germination_id) 
       references Germination (id);

    alter table SeedBatch 
       add constraint FKe4s8q0q9nh1iov4qevbje7d4j 
       foreign key (harvest_id) 
       references Harvest (id);

    alter table SeedBatch 
       add constraint FKaod4py2bsql308gtwclqenqii 
       foreign key (phenotyping_id) 
       references Phenotyping (id);

    alter table SeedBatch 
       add constraint FK1bow097mmkunqj7bwwjhdurqb 
       foreign key (plant_id) 
       references Plant (id);

    alter table SeedBatch 
       add constraint FKnl175b61d8sl95pehcc8lf2i8 
       foreign key (plantLine_id) 
       references PlantLine (id);

    alter table SeedBatch 
       add constraint FKgeiq5fi6rl2s0fhmnwp8f7qj 
       foreign key (id) 
       references BiologicalEntity (id);

    alter table SegregationProfiling 
       add constraint FKnm5j8a0bs38kigfjkm2warwrv 
       foreign key (mutation_id) 
       references Mutation (id);

    alter table SegregationProfiling 
       add constraint FKrociko6yr0plq5noqkojc9al8 
       foreign key (id) 
       references Experiment (id);

    alter table SegregationProfiling 
       add constraint FKbsydok1s65os8em4pj3ac36rd 
       foreign key (seedBatch_id) 
       references SeedBatch (id);

    alter table Specie 
       add constraint FKa9kj2fkbhnoamjvunlbvte2b9 
       foreign key (seedBatchAlarms_id) 
       references SeedBatchAlarms (id);

    alter table Transgenesis 
       add constraint FKocys6ik6o9e63mxglmco3f47h 
       foreign key (organismClass_id) 
       references OrganismClass (id);

    alter table Transgenesis 
       add constraint FK6av40j7deugdrfg4ityr8g38p 
       foreign key (strain_id) 
       references Strain (id);

    alter table Transgenesis 
       add constraint FK3gy8j9ia23chdq9l9i8e84rs2 
       foreign key (id) 
       references Mutation (id);

    alter table TransgenesisLocus 
       add constraint FK88b8xsunpkxfm8y7pt7kp9fbb 
       foreign key (transgenesis_id) 
       references Transgenesis (id);

    alter table TransgenesisLocus 
       add constraint FK77auw9ibgjkryd06mwm9ycdn8 
       foreign key (transgenesisLocusSequencing_id) 
       references TransgenesisLocusSequencing (id);

    alter table TransgenesisLocus 
       add constraint FK1glaiqtrs3tmqwm8ygxhd0qyt 
       foreign key (plant_id) 
       references Plant (id);

    alter table TransgenesisLocusSequencing 
       add constraint FKbw1leg7eiwjvcypfhxfl6g1d5 
       foreign key (id) 
       references Experiment (id);

    alter table TransgenesisPathogenecity 
       add constraint FK27odltbvg3clk4i7herfwney7 
       foreign key (pathogenecity_id) 
       references Pathogenicity (id);

    alter table TransgenesisPathogenecity 
       add constraint FKtfpskd68r7u504b5hrjieswie 
       foreign key (transgenesis_id) 
       references Transgenesis (id);

    alter table TransgenesisResistance 
       add constraint FKa0ksp7f3qhjy5d5qndcy1dq2f 
       foreign key (resistance_id) 
       references Resistance (id);

    alter table TransgenesisResistance 
       add constraint FK3m3dh3x5tca2erq682xkdx4a7 
       foreign key (transgenesis_id) 
       references Transgenesis (id);

    insert into DBConfig (version) values (1);

-- There is no user yet. At least one ADMINISTRATOR is needed to log in; the password is stored
-- as its SHA-1 hex digest, for example:
--   insert into User (login, password, profile) values ('admin', SHA1('<password>'), 'ADMINISTRATOR');
