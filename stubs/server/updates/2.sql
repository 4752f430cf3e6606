INSERT OR IGNORE INTO nodes (node_id, name, lat, long, rXcoord, rYcoord, type, building, floor) VALUES (16, 'Polikliniek Dermatologie', 52.294359, 4.957412, -40, 40, 0, 'A', 0)
INSERT OR IGNORE INTO edges (edge_id, origid, destid, weight, image_name, walking_description, walking_distance, walking_time, bearing) VALUES ('2->16', 2, 16, 40, 'e2_16.png', 'Loop naar Polikliniek Dermatologie', 40.0, 33, 270)
INSERT OR IGNORE INTO edges (edge_id, origid, destid, weight, image_name, walking_description, walking_distance, walking_time, bearing) VALUES ('16->2', 16, 2, 40, 'e16_2.png', 'Loop naar Centrale hal', 40.0, 33, 90)
INSERT OR IGNORE INTO location (node_id, category_id, titleLocation, phoneLocation, node_name, floor, patientinfo, visitorinfo, tips, faq) VALUES (16, 3, 'Polikliniek Dermatologie', '020-5550116', 'Polikliniek Dermatologie', 'A0', 'Neem een lijst van uw huidmiddelen mee.', 'Begeleiders wachten in de wachtruimte.', NULL, NULL)
UPDATE version SET v = '2'
