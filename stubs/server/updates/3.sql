INSERT OR IGNORE INTO doctor (doctor_id, titleDoctor, lastNameDoctor, imageNameDoctor, descriptionDoctor) VALUES (5, 'Dr. K. Smit', 'Smit', 'doctor5.png', 'Dermatoloog. Spreekuur op maandag.')
UPDATE location SET phoneLocation = '020-5550190' WHERE node_id = 9
UPDATE version SET v = '3'
